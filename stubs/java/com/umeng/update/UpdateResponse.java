// Stands in for Umeng's com.umeng.update.UpdateResponse, the description of a new version. The
// stand-in update service never has one.
package com.umeng.update;

public class UpdateResponse {
}
