/*
 * Top-level mutable flow holding the latest UIModel, starting from a default one.
 */
@file:JvmName("GlobalStateKt")

package com.solnolix.core

import kotlinx.coroutines.flow.MutableStateFlow

var state: MutableStateFlow<UIModel> = MutableStateFlow(UIModel())
