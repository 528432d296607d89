package com.prirevik.grunt.io;

/**
 * The body format of a message: V1 is the legacy format with an int 42 before every field, V2 the
 * current one, a 43 byte and then every field tagged with 16.
 */
public enum GruntVersion {
    V1,
    V2
}
