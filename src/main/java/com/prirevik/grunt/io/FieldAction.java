package com.prirevik.grunt.io;

/**
 * What a reader does with the next field: read it, skip just that field, or stop reading the object.
 */
public enum FieldAction {
    READ,
    SKIP,
    RETURN
}
