/*
 * Read-only pair of accessors giving an error's message text and code.
 */
package com.fenravo.labour.net.callback;

public interface IErrorData {
  String getErrorMessage();

  String getErrorCode();
}
