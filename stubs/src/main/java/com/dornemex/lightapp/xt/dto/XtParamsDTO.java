/*
 * Stand-in for the light-app platform's parameter DTO; the actions only hold it.
 */
package com.dornemex.lightapp.xt.dto;

public class XtParamsDTO {
}
