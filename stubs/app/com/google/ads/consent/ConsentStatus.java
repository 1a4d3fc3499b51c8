package com.google.ads.consent;

/** Stand-in for the Consent SDK's status, in the real order: its ordinal is stored. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
