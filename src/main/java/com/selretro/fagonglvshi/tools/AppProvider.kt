/*
 * Empty FileProvider subclass that gives the app its own provider class.
 */
package com.selretro.fagonglvshi.tools

import androidx.core.content.FileProvider

class AppProvider: FileProvider() {
}
