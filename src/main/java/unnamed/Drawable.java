/*
 * Empty abstract base type that Sprite extends; it declares no members.
 */
package unnamed;

public abstract class Drawable
{
}
