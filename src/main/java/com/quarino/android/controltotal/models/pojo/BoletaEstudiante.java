/*
 * Empty model with no fields or methods.
 */
package com.quarino.android.controltotal.models.pojo;

public class BoletaEstudiante {
}
