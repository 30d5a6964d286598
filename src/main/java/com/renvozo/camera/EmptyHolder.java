/*
 * Empty class with no members or behavior.
 */
package com.renvozo.camera;

class EmptyHolder {
}
