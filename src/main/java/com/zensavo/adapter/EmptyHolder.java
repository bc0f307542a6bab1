/*
 * A package-private class with no fields or methods.
 */
package com.zensavo.adapter;

class EmptyHolder {

}
