/*
 * Empty model class with no fields or methods, so it holds no state.
 */
package com.dalmedex.alian.app.model;

public class ApiQTBModel {
}
