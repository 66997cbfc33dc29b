/*
 * Adds no members; all its behavior comes from ConnectionValidatorViewModel.
 */
package com.github.shadowsocks.ui.viewmodel;

public class ConnectViewModel extends ConnectionValidatorViewModel {}
