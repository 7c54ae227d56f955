/*
 * Plain data holder with public fields and a no-argument constructor, which the parcel reader uses
 * to build it.
 */
package com.galvadex.mpmpanel.models;

import org.parceler.Parcel;

@Parcel
public class PersonalProfileModel {
    public int emailRequest;

    public int externalAudio;
    public double percentsFilled;
    public boolean permissionsApplied;
    public long permissionMask;

    public PersonalProfileModel() {

    }
}
