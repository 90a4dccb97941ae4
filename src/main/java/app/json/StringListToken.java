/*
 * Gson TypeToken subclass that keeps the generic type List<String> available at runtime.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListToken extends TypeToken<List<String>> {}
