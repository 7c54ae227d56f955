/*
 * Package-private contract for objects that serialize themselves through a JsonWriter.
 */
package ads.binder;

import android.util.JsonWriter;

import java.io.IOException;

interface JsonWritable {
  void writeTo(JsonWriter jsonWriter) throws IOException;
}
