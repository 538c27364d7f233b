/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.zenlerel.fxh.event;

public class UpdateTerminalInfoEvent {
}
