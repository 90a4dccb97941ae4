/*
 * Gson TypeToken subclass that keeps the generic type List<File> available at runtime.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class FileListToken extends TypeToken<List<File>> {}
