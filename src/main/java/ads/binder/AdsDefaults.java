/*
 * Empty class marked @Keep so that shrinking tools retain it.
 */
package ads.binder;

import androidx.annotation.Keep;

@Keep
public final class AdsDefaults {}
