/*
 * Declares the public Trigger class, which has no fields or methods.
 */
package io.elrarel.androidsdk.trigger;

public class Trigger {
}
