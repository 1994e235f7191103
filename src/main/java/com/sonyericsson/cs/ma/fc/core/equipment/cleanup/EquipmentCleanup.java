package com.sonyericsson.cs.ma.fc.core.equipment.cleanup;

/**
 * Cleans up equipment state.
 */
public interface EquipmentCleanup {
}
