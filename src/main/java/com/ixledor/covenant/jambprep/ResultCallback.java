/*
 * Receives the two-element result array that LoadQuestionsTask builds in the background.
 */
package com.ixledor.covenant.jambprep;

public interface ResultCallback {
    void onResult(Object[] result);
}
