/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.zenlerel.fxh.entity;

public class SigninTaskEntity {

}
