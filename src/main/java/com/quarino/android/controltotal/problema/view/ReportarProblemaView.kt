/*
 * Contract that the problem-report activity implements; it declares no members.
 */
package com.quarino.android.controltotal.problema.view

interface ReportarProblemaView {

}
