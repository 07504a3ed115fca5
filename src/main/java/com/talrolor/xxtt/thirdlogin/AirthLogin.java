/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talrolor.xxtt.thirdlogin;

public class AirthLogin {
}
