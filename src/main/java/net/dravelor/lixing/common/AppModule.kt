/*
 * Declares the Koin dependency graph. A single Retrofit feeds a single NetApi, which both
 * repositories receive, and every listed view model is built around the shared OrganRepository.
 */
package net.dravelor.lixing.common

import com.hq.hlibrary.net.NetManage
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.model.CanSeeModel
import net.dravelor.lixing.model.ClzManageModel
import net.dravelor.lixing.model.DataStatModel
import net.dravelor.lixing.model.FamNoticeModel
import net.dravelor.lixing.model.FamRecordModel
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.model.HomeIndexModel
import net.dravelor.lixing.model.HomeViewModel
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.model.TimeTableModel
import net.dravelor.lixing.model.TodayNewViewModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.repository.OrganRepository
import net.dravelor.lixing.repository.StuManageRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val netModule = module {
    // The base URL passes through Constant.local before NetManage.getRetrofit, and the resulting
    // Retrofit sets the base for every NetApi call.
    single { NetManage.getRetrofit(Constant.local("https://www.school-api.example/api/")) }
    // get<Retrofit>() resolves the single above, so the NetApi proxy is built once over that
    // shared client.
    single { get<Retrofit>().create(NetApi::class.java) }
}
val repositoryModule = module {
    single { OrganRepository(get<NetApi>()) }
    single{StuManageRepository(get<NetApi>())}
}
/**
 * Unlike single, each viewModel definition yields an instance tied to its ViewModelStoreOwner,
 * while all of them share one OrganRepository.
 */
val viewModelModule = module {
    viewModel { TodayNewViewModel(get<OrganRepository>()) }
    viewModel { StuManageViewModel(get<OrganRepository>()) }
    viewModel { NoticeModel(get<OrganRepository>()) }
    viewModel { GradeSetModel(get<OrganRepository>()) }
    viewModel { OrgSelectModel(get<OrganRepository>()) }
    viewModel { HomeViewModel(get<OrganRepository>()) }
    viewModel { UploadViewModel(get<OrganRepository>()) }
    viewModel { ClzManageModel(get<OrganRepository>()) }
    viewModel { TimeTableModel(get<OrganRepository>()) }
    viewModel { DataStatModel(get<OrganRepository>()) }
    viewModel { CallRollViewModel(get<OrganRepository>()) }
    viewModel{CanSeeModel(get<OrganRepository>())}
    viewModel{FamNoticeModel(get<OrganRepository>())}
    viewModel{FamRecordModel(get<OrganRepository>())}
    viewModel{HomeIndexModel(get<OrganRepository>())}
}
/**
 * Order in this list does not affect resolution, because Koin looks up each get() only when an
 * instance is actually created.
 */
val appModule = listOf(repositoryModule, netModule, viewModelModule)
