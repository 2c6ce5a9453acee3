/*
 * Callback type that adds nothing beyond OnSimpleAdCallback's show, error and click events.
 */
package com.welvaria.show.callback;

public interface OnAdHelper extends OnSimpleAdCallback {
}
