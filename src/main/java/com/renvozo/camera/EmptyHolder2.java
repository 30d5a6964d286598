/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renvozo.camera;

class EmptyHolder2
{
}
