/*
 * Declares a final class, visible only within the package, that has no fields or methods.
 */
package LorreNor;

final class GameLoop2 {}
