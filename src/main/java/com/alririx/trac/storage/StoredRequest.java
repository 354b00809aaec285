/*
 * Holds one queued request row as read by NetworkDatabaseHelper.peekRequest, together with the
 * helper it came from.
 */
package com.alririx.trac.storage;

public class StoredRequest {
  public long id;
  public String tag;
  public String endpoint, method;
  public byte[] payload;

  final NetworkDatabaseHelper helper;

  public StoredRequest(NetworkDatabaseHelper helper, long id, String tag, String endpoint, String method,
                       byte[] payload) {
    this.helper = helper;
    this.id = id;
    this.tag = tag;
    this.endpoint = endpoint;
    this.method = method;
    this.payload = payload;
  }
}
