/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevik.greedforglory.client;

class Marker
{

}
