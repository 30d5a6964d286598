/*
 * Empty package-private class with no members.
 */
package com.renvozo.meipai;

class Placeholder {
}
