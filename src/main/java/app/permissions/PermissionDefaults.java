package app.permissions;

import app.main.presenters.PermissionPresenterImpl.PermissionType;

/**
 * The permissions a project requires unless told otherwise: one bit per PermissionType ordinal.
 */
public class PermissionDefaults {
    public static final Long DEFAULT_PERMISSION_MASK =
            (1L << PermissionType.APP_USAGE.ordinal())
            | (1L << PermissionType.IBO.ordinal())
            | (1L << PermissionType.RECORD_AUDIO_PERMISSION.ordinal())
            | (1L << PermissionType.LOCATION_PERMISSION.ordinal())
            | (1L << PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal());
}
