package net.norsaro.smprofree;

import java.io.Serializable;

/**
 * a base class to assure, that all possible undo-structs
 * (that represent move commands) have a equal method which can
 * take a structure of their type as parameter
 */
class	UUndo		implements Serializable{
/**
 * Does nothing here; each subclass copies its own fields.
 */
public void equal(UUndo source) {}
}
