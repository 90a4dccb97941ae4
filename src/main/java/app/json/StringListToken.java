package app.json;

import e.f.d.d0.a;

import java.util.List;

/**
 * The empty subclass keeps List<String> readable at run time through its generic superclass.
 */
public class StringListToken extends a<List<String>> {}
