/*
 * Declares an empty public class with no fields or methods.
 */
package online.solvarex.india.Util;

public class tmpClass {
}
