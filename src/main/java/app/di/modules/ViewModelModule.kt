/*
 * Registers the view models with Koin; MainVM gets the single MediaPlayer declared in appModule.
 */
package app.di.modules

import com.dramemex.tamilfmradio.vm.FavFMVM
import com.dramemex.tamilfmradio.vm.MainVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { MainVM(get()) }
    viewModel { FavFMVM() }
}
