/*
 * Holds no state or behaviour; Koin creates it through viewModelModule.
 */
package com.dramemex.tamilfmradio.vm

import androidx.lifecycle.ViewModel

class FavFMVM : ViewModel()
