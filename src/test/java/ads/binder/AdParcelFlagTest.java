/*
 * Checks two parts of the ad layer under Robolectric. First, that zzjj, zzpl with its nested zzmu,
 * and zzaig come back unchanged after being written to a Parcel and read through their CREATORs,
 * and that a creator can read past a field it does not know. Second, that flags defined through
 * Flag return their defaults until FlagRegistry's store is initialized from the shared
 * preferences, and return the stored values after that. roundTrip does the write, rewind and read
 * for the first test.
 */
package ads.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzmu;
import com.google.android.gms.internal.ads.zzpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdParcelFlagTest {

    /**
     * Robolectric's application context; the flag test writes its preferences through it and hands
     * it to the store.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCreatorsReadBackWhatTheObjectsWrite() {
        AdRequestInfo info = new AdRequestInfo();
        info.setBirthday(new Date(1000L));
        info.setGender(2);
        info.addKeyword("a");
        info.addKeyword("b");
        info.setContentUrl("https://example.test/page");
        zzjj request = roundTrip(AdRequestBuilder.buildAdRequest(context, info), zzjj.CREATOR);
        // The request read back carries version 7, and each value set on info is compared with the
        // copy read from the parcel.
        assertEquals(7, request.versionCode);
        assertEquals(1000L, request.b);
        assertEquals(2, request.m);
        assertEquals(Arrays.asList("a", "b"), request.n);
        assertEquals("https://example.test/page", request.contentUrl);
        // No child-directed setting was made on info, so the request carries -1.
        assertEquals(-1, request.tagForChildDirectedTreatment);

        zzpl options = roundTrip(new zzpl(1, true, 2, false, 3, new zzmu(true, false, true)), zzpl.CREATOR);
        assertEquals(Arrays.asList(1, true, 2, false, 3), Arrays.asList(options.versionCode, options.returnUrlsForImageAssets,
                options.imageOrientation, options.requestMultipleImages, options.adChoicesPlacement));
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(options.videoOptions.startMuted,
                options.videoOptions.customControlsRequested, options.videoOptions.clickToExpandRequested));

        zzaig reward = roundTrip(new zzaig("coins", 10), zzaig.CREATOR);
        assertEquals("coins", reward.type);
        assertEquals(10, reward.amount);
        // newArray has to return an array of the type itself, as Parcelable.Creator requires.
        assertTrue(zzaig.CREATOR.newArray(3) instanceof zzaig[]);
    }

    @Test
    public void aCreatorSkipsFieldsItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        // The header reserves the object's length, which finishObjectHeader fills in so a reader
        // knows where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 9 is one zzaig does not read, so its creator has to skip it by its stored
        // length; the fields are also written out of id order, so reading has to go by id and not
        // by position.
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 3, 10);
        SafeParcelWriter.writeString(parcel, 2, "coins", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // An int after the object checks that the creator stops exactly at the object's end;
        // reading 42 next shows it read neither too much nor too little.
        parcel.writeInt(42);
        // Rewinds so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        zzaig reward = zzaig.CREATOR.createFromParcel(parcel);
        assertEquals("coins", reward.type);
        assertEquals(10, reward.amount);
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void flagsReadTheirDefaultsThenTheirPreferences() {
        Flag<Long> longFlag = Flag.defineLongFlag(0, "test_long", 5L);
        Flag<Integer> intFlag = Flag.defineIntFlag(0, "test_int", 3);
        Flag<Boolean> booleanFlag = Flag.defineBooleanFlag(0, "test_boolean", false);
        Flag<Float> floatFlag = Flag.defineFloatFlag(0, "test_float", 1.5f);
        Flag<String> stringFlag = Flag.defineStringFlagWithDefault(0, "test_string", "default");
        Flag<String> absentFlag = Flag.registerStringFlag(0, "test_absent");
        // Nothing has been stored under these keys yet, so each getValue returns the default given
        // when the flag was defined.
        FlagRegistry.FlagStore store = FlagRegistry.getFlagStore();
        assertEquals(Arrays.asList(5L, 3, false, 1.5f, "default"), Arrays.asList(store.getValue(longFlag),
                store.getValue(intFlag), store.getValue(booleanFlag), store.getValue(floatFlag), store.getValue(stringFlag)));

        // commit writes synchronously, so the values are in the file before initialize reads it.
        context.getSharedPreferences(FlagRegistry.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong("test_long", 9L).putInt("test_int", 4).putBoolean("test_boolean", true)
                .putFloat("test_float", 2.5f).putString("test_string", "set").commit();
        // After initialize the store reads the context's preferences, and each flag returns the
        // value stored under its key.
        store.initialize(context);
        assertEquals(Arrays.asList(9L, 4, true, 2.5f, "set"), Arrays.asList(store.getValue(longFlag),
                store.getValue(intFlag), store.getValue(booleanFlag), store.getValue(floatFlag), store.getValue(stringFlag)));
        AdSignalsCollector collector = new AdSignalsCollector();
        // absentFlag was registered without a default and nothing is stored for it, so
        // collectStringFlagValues leaves it out and the list holds only "set".
        collector.addStringFlag(absentFlag);
        collector.addStringFlag(stringFlag);
        assertEquals(Arrays.asList("set"), collector.collectStringFlagValues());
        assertNull(store.getValue(absentFlag));
    }

    /**
     * Writes value with flags 0, rewinds to position 0 and reads a new object through creator; the
     * parcel is recycled only after the copy has been read.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
