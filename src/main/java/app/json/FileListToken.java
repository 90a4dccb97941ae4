package app.json;

import e.f.d.d0.a;

import java.io.File;
import java.util.List;

/**
 * The empty subclass keeps List<File> readable at run time through its generic superclass.
 */
public class FileListToken extends a<List<File>> {}
