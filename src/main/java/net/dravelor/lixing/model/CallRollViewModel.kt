/*
 * Loads roll-call data for organisation and teacher users into observable lists that views can
 * bind to, and returns each request as a Single for the caller to subscribe to. Every request
 * sends the current user's id from UserInfo. It runs through async, then a map that clears and
 * refills the matching list when the response arrives. Nothing changes until the Single is
 * subscribed. The organisation and teacher variants write to the same course-date and detail
 * lists, so the later response replaces the earlier one. The two paged loaders also update
 * loadMore through hasMore and switch the loading state with startLoad and stopLoad.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil
import io.reactivex.Single
import net.dravelor.lixing.bean.CourseDateBean
import net.dravelor.lixing.bean.OrgCallRollDetailBean
import net.dravelor.lixing.bean.OrgCallRollItem
import net.dravelor.lixing.bean.OrgCallRollParentBean
import net.dravelor.lixing.bean.TcCallRollBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.bean.TcNeedSignStuBean
import net.dravelor.lixing.bean.TcRollOverBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class CallRollViewModel(private val repository: OrganRepository) : PageModel() {
  /**
   * Both course-date loaders fill this list, so the response that arrives last decides its
   * contents.
   */
  val orgCourseDateData = ObservableArrayList<CourseDateBean>()
  /**
   * Holds one OrgCallRollParentBean per received row. That row's class_list entries are attached
   * as sub-items of the parent, not added to this list directly.
   */
  val orgCallRollData = ObservableArrayList<MultiItemEntity>()
  val tcCallRollData = ObservableArrayList<TcCallRollBean>()
  /**
   * The organisation and teacher detail loaders share this list, and each clears it before filling
   * it.
   */
  val orgCallRollDetailData = ObservableArrayList<OrgCallRollItem>()
  val tcNeedSignData = ObservableArrayList<TcNeedSignStuBean>()
  // the screens also read these two lists through getter calls
  @JvmName("tcCallRollDataList") fun getTcCallRollData() = tcCallRollData
  @JvmName("orgCallRollDetailDataList") fun getOrgCallRollDetailData() = orgCallRollDetailData

  /**
   * 机构获取带课程的日期
   * @param start_date 开始日期 字符串
   * @param end_date   结束日期
   */
  fun getCourseDateSelect(
    start_date: String,
    end_date: String
  ): Single<RestFul<List<CourseDateBean>>> {
    return repository.getCourseDateSelect(UserInfo.instance.uId, start_date, end_date).async(100)
        .map {
          // The list is cleared before the error check, so a response with a nonzero error leaves
          // it empty instead of keeping the previous range.
          orgCourseDateData.clear()
          if (it.error == 0) {
            orgCourseDateData.addAll(it.data)
          }
          return@map it
        }
  }

  /**
   * 老师获取带课程的日期
   * @param start_date 开始日期 字符串
   * @param end_date   结束日期
   */
  fun getTcCourseDateSelect(
    start_date: String,
    end_date: String
  ): Single<RestFul<List<CourseDateBean>>> {
    return repository.getTcCourseDateSelect(UserInfo.instance.uId, start_date, end_date)
        .async(100)
        .map {
          orgCourseDateData.clear()
          if (it.error == 0) {
            orgCourseDateData.addAll(it.data)
          }
          return@map it
        }
  }

  fun getOrgCallRollList(
    searchDate: String,
    pageSize: Int,
    isRefresh: Boolean
  ): Single<Unit> {
    // startLoad fires on subscription, and doAfterTerminate calls stopLoad after either success or
    // error, so the loading state is released on both outcomes.
    return repository.getOrgCallRollList(UserInfo.instance.uId, searchDate)
        .async(100)
        .map {
          // The flag is computed from the number of rows just received, not the rows already shown.
          loadMore.set(hasMore(it.data.size, pageSize, isRefresh))
          // Only a refresh drops the old rows. Otherwise the new parents are appended after those
          // already shown.
          if (isRefresh) orgCallRollData.clear()
          if (it.data.isNotEmpty()) {
            for (i in it.data.indices) {
              val parent = OrgCallRollParentBean(
                  it.data[i].school_id,
                  it.data[i].member_count,
                  it.data[i].qiandao_shangke_count,
                  it.data[i].qiandao_weishangke_count,
                  it.data[i].qiandao_qingjia_count,
                  it.data[i].school_name,
                  it.data[i].class_count
              )
              // Children are attached only when StringUtil reports class_list as non-empty, and
              // the !! on the next line relies on that check.
              if (StringUtil.isListNotEmpty(it.data[i].class_list)) {
                for (child in it.data[i].class_list!!) {
                  parent.addSubItem(child)
                }
              }
              orgCallRollData.add(parent)
            }
          }
        }
        .doOnSubscribe { startLoad() }
        .doAfterTerminate { stopLoad() }
  }

  fun getTcCallRollList(
    searchDate: String,
    pageSize: Int,
    isRefresh: Boolean
  ): Single<Unit> {
    // The explicit Unit type argument on map throws away the Boolean that let/addAll produces
    // below. A null list counts as zero rows for hasMore and adds nothing.
    return repository.getTcCallRollList(UserInfo.instance.uId, searchDate)
        .async(100)
        .map<Unit> {
          // As in the org list, this uses the size of the page just received.
          loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
          if (isRefresh) tcCallRollData.clear()
          it.data.list?.let { call -> tcCallRollData.addAll(call) }
        }
        .doOnSubscribe { startLoad() }
        .doAfterTerminate { stopLoad() }
  }

  fun getOrgCallRollDetail(
      lesson_id: String
      ): Single<RestFul<OrgCallRollDetailBean>> {
    return repository.getOrgCallRollDetail(UserInfo.instance.uId, lesson_id)
        .async(500)
        .map {
          // A response with a nonzero error leaves the student list empty, and so does a null
          // student_list.
          orgCallRollDetailData.clear()
          if (it.error == 0) {
            it.data.student_list?.let { stu -> orgCallRollDetailData.addAll(stu) }
          }
          return@map it
        }
  }

  fun getTcCallRollDetail(
      lesson_id: String
      ): Single<RestFul<OrgCallRollDetailBean>> {
    return repository.getTcCallRollDetail(UserInfo.instance.uId, lesson_id)
        .async(500)
        .map {
          orgCallRollDetailData.clear()
          if (it.error == 0) {
            it.data.student_list?.let { stu -> orgCallRollDetailData.addAll(stu) }
          }
          return@map it
        }
  }

  fun getTcSingleSign(
      lesson_id: String,
      stuId    : String,
      type     : String
      ): Single<RestFul<Any>> {
    // The response is passed through unchanged, and the caller reads error and data itself. The
    // batch-sign, roll-over and change-teacher calls below behave the same way.
    return repository.getTcSingleSign(UserInfo.instance.uId, lesson_id, stuId, type)
        .async(500)
        .map {
          return@map it
        }
  }

  fun getTcBatchSign(
      lesson_id: String,
      extra_ids: String,
      ids      : String,
      type     : String,
      attach   : String
      ): Single<RestFul<Any>> {
    return repository.getTcBatchSign(UserInfo.instance.uId, lesson_id, extra_ids, ids, type, attach)
        .async(500)
        .map {
          return@map it
        }
  }

  fun getTcRollOver(
      lesson_id: String
      ): Single<RestFul<TcRollOverBean>> {
    // Returns the TcRollOverBean response as received, and no list in this class is updated by it.
    return repository.getTcRollOver(UserInfo.instance.uId, lesson_id)
        .async(500)
        .map {
          return@map it
        }
  }

  fun getTcChangeTeacher(
      lesson_id: String,
      newTcId  : String
      ): Single<RestFul<Any>> {
    return repository.getTcChangeTeacher(UserInfo.instance.uId, lesson_id, newTcId)
        .async(500)
        .map {
          return@map it
        }
  }

  fun getTcNeedSignStu(
    lesson_id: String
  ): Single<RestFul<TcCommonListBean<TcNeedSignStuBean>>> {
    return repository.getTcNeedSignStu(UserInfo.instance.uId, lesson_id)
        .async(500)
        .map {
          // The list is cleared and then refilled from data.list whenever that list is non-null,
          // whatever the error value.
          tcNeedSignData.clear()
          it.data.list?.let { stu ->
            tcNeedSignData.addAll(stu)
          }
          return@map it
        }
  }

  // 根据已有数据量和每页条数计算页码，刷新时为第一页
  private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
    // Example: 40 rows with pageSize 20 and no refresh gives 1 + 40 / 20 = 3. A zero or negative
    // pageSize also yields page 1.
    return if (isRefresh || pageSize <= 0) 1 else {
      1 + (dataSize) / pageSize
    }
  }

  // 已有数据不足整页时视为没有更多
  fun hasMore(
    dataSize: Int,
    pageSize: Int,
    isRefresh: Boolean
  ): Boolean {
    // A zero or negative pageSize returns false before any division happens. With a refresh,
    // getPage returns 1, so the result is true only for a positive whole multiple of pageSize. For
    // example, 20 rows with pageSize 20 gives remainder 0 and 20 / 20 = 1 ≥ 1, which is true,
    // while 15 rows leaves remainder 15, which is false.
    return if (pageSize <= 0) false else {
      (dataSize % pageSize < 1 || pageSize <= dataSize % pageSize) && dataSize / pageSize >= getPage(
          isRefresh,
          dataSize,
          pageSize
      )
    }
  }
}
