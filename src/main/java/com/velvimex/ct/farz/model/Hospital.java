/*
 * An empty class with no fields or methods.
 */
package com.velvimex.ct.farz.model;

public class Hospital {
}
