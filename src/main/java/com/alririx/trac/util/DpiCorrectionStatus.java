package com.alririx.trac.util;

/**
 * Stored in preferences by name, so renaming a constant breaks reading saved values.
 */
enum DpiCorrectionStatus {
    /**
     * DPI is already corrected, display metrics are saved. The correction
     * should be applied.
     */
    DPI_CORRECTED,
    /**
     * Current device is not supported = no DPI correction.
     */
    CORRECTION_NOT_NEEDED,
    /**
     * The correction is not computed or reset.
     */
    UNDEFINED
}
