/*
 * Declares the app's HTTP API as a Retrofit service interface. Each method maps one server path,
 * resolved against the base URL of the Retrofit instance that creates the service, to a POST
 * request whose response is decoded into a bean and delivered through an RxJava 2 Observable. Most
 * methods send a form-urlencoded body, built either from one userId field or from every entry of a
 * string map the caller fills in. Five methods send multipart bodies from parts the caller has
 * already built, and otherArea sends no parameters at all. The Retrofit instance must carry an
 * RxJava 2 call adapter and a converter able to produce every bean type named here. Several paths
 * are declared more than once with different result beans, so the caller picks the response shape
 * by picking the method.
 */
package net.dravelor.lixing.match.net;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.bean.NewLeagueListBean;
import net.dravelor.lixing.match.bean.AddTeamPageBean;
import net.dravelor.lixing.match.bean.AppUpdataBean;
import net.dravelor.lixing.match.bean.BannerBean;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.BindChildBean;
import net.dravelor.lixing.match.bean.BindListBean;
import net.dravelor.lixing.match.bean.BreakRulesBean;
import net.dravelor.lixing.match.bean.BsStartLiveBean;
import net.dravelor.lixing.match.bean.CityBean;
import net.dravelor.lixing.match.bean.ClassSearchBean;
import net.dravelor.lixing.match.bean.ClickUpBean;
import net.dravelor.lixing.match.bean.CoachingBean;
import net.dravelor.lixing.match.bean.CompetitionDataBean;
import net.dravelor.lixing.match.bean.CompetitionEndBean;
import net.dravelor.lixing.match.bean.CompetitionHistoryBean;
import net.dravelor.lixing.match.bean.CompetitionInfoBean;
import net.dravelor.lixing.match.bean.CompetitionMatchMemberListBean;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.CompetitionPageBean;
import net.dravelor.lixing.match.bean.CompetitionTeam_listBean;
import net.dravelor.lixing.match.bean.CookbookBean;
import net.dravelor.lixing.match.bean.ExecutiveBean;
import net.dravelor.lixing.match.bean.FansLlistBean;
import net.dravelor.lixing.match.bean.FinanceTypeBean;
import net.dravelor.lixing.match.bean.FollowLlistBean;
import net.dravelor.lixing.match.bean.GetAddressBean;
import net.dravelor.lixing.match.bean.GetTeamQcodeBean;
import net.dravelor.lixing.match.bean.HomeBean;
import net.dravelor.lixing.match.bean.HomeLeagueList;
import net.dravelor.lixing.match.bean.HomeTeamBean;
import net.dravelor.lixing.match.bean.IntroBean;
import net.dravelor.lixing.match.bean.IsJoinTeamBean;
import net.dravelor.lixing.match.bean.JoinBsBean;
import net.dravelor.lixing.match.bean.JoinLeagueBean;
import net.dravelor.lixing.match.bean.JoinTeamBean;
import net.dravelor.lixing.match.bean.KeywordsSearchBean;
import net.dravelor.lixing.match.bean.LeagueAlipayBean;
import net.dravelor.lixing.match.bean.LeagueArea_listBean;
import net.dravelor.lixing.match.bean.LeagueDetail_setting_pageBean;
import net.dravelor.lixing.match.bean.LeagueDetailsBean;
import net.dravelor.lixing.match.bean.LeagueEnroll_pageBean;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.match.bean.LeagueGroup_listBean;
import net.dravelor.lixing.match.bean.LeagueGroup_pageBean;
import net.dravelor.lixing.match.bean.LeagueIntegralHaveBean;
import net.dravelor.lixing.match.bean.LeagueIntegralNoBean;
import net.dravelor.lixing.match.bean.LeagueMangerListBean;
import net.dravelor.lixing.match.bean.LeagueMatechBean;
import net.dravelor.lixing.match.bean.LeagueMemberBean;
import net.dravelor.lixing.match.bean.LeagueOrderBean;
import net.dravelor.lixing.match.bean.LeaguePageBean;
import net.dravelor.lixing.match.bean.LeagueRewardBean;
import net.dravelor.lixing.match.bean.LeagueSearchBean;
import net.dravelor.lixing.match.bean.LeagueSignUpBean;
import net.dravelor.lixing.match.bean.LeagueSponsorsBean;
import net.dravelor.lixing.match.bean.LeagueTeamDetailsBean;
import net.dravelor.lixing.match.bean.LeagueTeamManageBean;
import net.dravelor.lixing.match.bean.LeagueWechatPayBean;
import net.dravelor.lixing.match.bean.LeagueWorkerDetailsBean;
import net.dravelor.lixing.match.bean.League_teamBean;
import net.dravelor.lixing.match.bean.ManagerShPageBean;
import net.dravelor.lixing.match.bean.MatchHistoryBean;
import net.dravelor.lixing.match.bean.MatchInfoBean;
import net.dravelor.lixing.match.bean.MatchListBean;
import net.dravelor.lixing.match.bean.MatchMemberBean;
import net.dravelor.lixing.match.bean.MatchMemberListBean;
import net.dravelor.lixing.match.bean.MatchServeBean;
import net.dravelor.lixing.match.bean.MatchShowPageBean;
import net.dravelor.lixing.match.bean.MemberSearchBean;
import net.dravelor.lixing.match.bean.MessageBean;
import net.dravelor.lixing.match.bean.MvListBean;
import net.dravelor.lixing.match.bean.MyBillListBean;
import net.dravelor.lixing.match.bean.MyCompetitionBean;
import net.dravelor.lixing.match.bean.MyDataBean;
import net.dravelor.lixing.match.bean.MyInfoBean;
import net.dravelor.lixing.match.bean.OrderPriceBean;
import net.dravelor.lixing.match.bean.QrCodeBean;
import net.dravelor.lixing.match.bean.RealListBean;
import net.dravelor.lixing.match.bean.Reward_pageBean;
import net.dravelor.lixing.match.bean.RoleIndexBean;
import net.dravelor.lixing.match.bean.SchoolSearchBean;
import net.dravelor.lixing.match.bean.ScoreKingBean;
import net.dravelor.lixing.match.bean.SearchChildBean;
import net.dravelor.lixing.match.bean.SearchCityBean;
import net.dravelor.lixing.match.bean.SelectMemberBean;
import net.dravelor.lixing.match.bean.ShiftWorkBean;
import net.dravelor.lixing.match.bean.ShouyeBean;
import net.dravelor.lixing.match.bean.ShowPageBean;
import net.dravelor.lixing.match.bean.StudentDetailBean;
import net.dravelor.lixing.match.bean.StudentSearchBean;
import net.dravelor.lixing.match.bean.SwitchAccountBean;
import net.dravelor.lixing.match.bean.TeacherSearchBean;
import net.dravelor.lixing.match.bean.TeamCompetition_listBean;
import net.dravelor.lixing.match.bean.TeamDetailsBean;
import net.dravelor.lixing.match.bean.TeamIntroBean;
import net.dravelor.lixing.match.bean.TeamMemberBean;
import net.dravelor.lixing.match.bean.TeamRewardBean;
import net.dravelor.lixing.match.bean.TeamSearchLeagueBean;
import net.dravelor.lixing.match.bean.TeamSetBean;
import net.dravelor.lixing.match.bean.TeamTeamMemberBean;
import net.dravelor.lixing.match.bean.TeamTeam_listBean;
import net.dravelor.lixing.match.bean.TimeListBean;
import net.dravelor.lixing.match.bean.UploadInfo;
import net.dravelor.lixing.match.bean.UserCareerBean;
import net.dravelor.lixing.match.bean.UserHighestBean;
import net.dravelor.lixing.match.bean.UserHonourBean;
import net.dravelor.lixing.match.bean.UserIndexBean;
import net.dravelor.lixing.match.bean.UserLeagueListBean;
import net.dravelor.lixing.match.bean.WonderfulVideoBean;
import net.dravelor.lixing.match.bean.WorkersListBean;
import net.dravelor.lixing.match.bean.WorkersMangeBean;
import net.dravelor.lixing.model.GetOrganizationLessonMembersBean;
import net.dravelor.lixing.ui.bean.JzxfAlipayBean;
import net.dravelor.lixing.ui.bean.JzxfWxpayBean;
import net.dravelor.lixing.ui.bean.LoginBean;
import net.dravelor.lixing.ui.bean.StatisticsListBean;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method returns an Observable of the decoded body. Through Retrofit's RxJava 2 adapter,
 * nothing is sent until subscription, and each new subscription repeats the request. The
 * Observable emits the one body and completes, or it signals an error for a non-2xx status, a
 * network failure or a parsing failure. Parameter types are mixed: HashMap-typed methods accept
 * only a HashMap or a subclass, while Map-typed methods accept any map. Narrowing a Map parameter
 * to HashMap breaks callers that pass other maps; widening HashMap to Map breaks none.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("other/app_update")
    Observable<AppUpdataBean> appUpdate(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("other/banner")
    Observable<BannerBean> banner(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("center/info")
    Observable<MyInfoBean> centerInfo(@Field("userId") String userId);

    /**
     * Takes the same single userId field as appUpdate, but the reply is decoded into a bean from
     * the ui.bean package instead of match.bean.
     */
    @FormUrlEncoded
    @POST("other/statistics_list")
    Observable<StatisticsListBean> statistics_list(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("role/index")
    Observable<RoleIndexBean> roleIndex(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("other/scoreKing")
    Observable<ScoreKingBean> scoreKing(@Field("userId") String userId);

    /**
     * Posts only userId to user/join_league. The reply is read as a JoinLeagueBean, so no league
     * identifier travels with this request.
     */
    @FormUrlEncoded
    @POST("user/join_league")
    Observable<JoinLeagueBean> join_league(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("user/competition")
    Observable<JoinBsBean> competition(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("parent_ext/shouye")
    Observable<ShouyeBean> shouye(@FieldMap HashMap<String, String> params);

    /**
     * Accepts any Map, so a LinkedHashMap can be passed when the order of fields in the body
     * matters. Null keys or values are still rejected by Retrofit.
     */
    @FormUrlEncoded
    @POST("goods/order")
    Observable<OrderPriceBean> getGoodsOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index/index")
    Observable<HomeBean> index(@Field("userId") String userId);

    /**
     * Uses the same HomeBean as index but posts to index/index222. Switching between the two
     * methods changes the server route, not how the reply is parsed, so both routes must answer in
     * the HomeBean shape.
     */
    @FormUrlEncoded
    @POST("index/index222")
    Observable<HomeBean> index222(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("competition/team_index")
    Observable<HomeTeamBean> getTeamIndex(@FieldMap Map<String, String> params);

    /**
     * goods/order_pay is declared three times: here with BaseBean, and further down as teamAlipay
     * and teamWechatPay with the payment beans. The request is identical in all three, so the map
     * contents decide what the server returns, and the caller must choose the method whose bean
     * matches that reply.
     */
    @FormUrlEncoded
    @POST("goods/order_pay")
    Observable<BaseBean> getOrderPay(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("organization/getOrganizationLessonMembers")
    Observable<GetOrganizationLessonMembersBean> getOrganizationLessonMembers(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("organization/changeClass")
    Observable<BaseBean> changeClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("match_service/index")
    Observable<MatchServeBean> getMatchServe(@Field("userId") String userId);

    /**
     * Reads the list of bindings as a BindListBean. The map is sent unchanged, so paging or filter
     * keys, if any, come from the caller.
     */
    @FormUrlEncoded
    @POST("center/bindList")
    Observable<BindListBean> bindList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("center/bindChild")
    Observable<BaseBean> bindChild(@FieldMap HashMap<String, String> params);

    /**
     * Posts the same map to the same center/bindChild path as bindChild. The two methods differ
     * only in the converter's target type, so they can be swapped without touching the request
     * map.
     */
    @FormUrlEncoded
    @POST("center/bindChild")
    Observable<BindChildBean> bindChild2(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("center/changeInfo")
    Observable<BaseBean> changeInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("organization/classSearch")
    Observable<ClassSearchBean> classSearch(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("organization/teacherSearch")
    Observable<TeacherSearchBean> teacherSearch(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("center/select_child")
    Observable<BaseBean> select_child(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("center/searchChild")
    Observable<SearchChildBean> searchChild(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("center/switchAccount")
    Observable<SwitchAccountBean> switchAccount(@FieldMap HashMap<String, String> params);

    /**
     * One of the center endpoints that takes a general Map; its siblings in this group require a
     * HashMap.
     */
    @FormUrlEncoded
    @POST("center/untyingChild")
    Observable<BaseBean> untyingChild(@FieldMap Map<String, String> params);

    //  登录界面
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginBean> login(@FieldMap HashMap<String, String> params);

    /**
     * The code request, the register call that follows it and login are separate methods. Any
     * order between them is kept by the caller chaining the Observables, not by this interface.
     */
    @FormUrlEncoded
    @POST("send_code/index")
    Observable<BaseBean> send_code(@FieldMap HashMap<String, String> params);

    /**
     * register accepts any Map, while register_by_teacher below requires a HashMap, even though
     * both post to user paths with form fields.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseBean> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/register_by_teacher")
    Observable<BaseBean> register_by_teacher(@FieldMap HashMap<String, String> params);

    //  忘记密码
    @FormUrlEncoded
    @POST("user/forgetPwd")
    Observable<BaseBean> forgetPwd(@FieldMap HashMap<String, String> params);


    /**
     * Fetches the league page as a LeaguePageBean. leagueIndex posts to league/index and decodes a
     * different bean, so the two calls cannot stand in for each other.
     */
    @FormUrlEncoded
    @POST("league/league_page")
    Observable<LeaguePageBean> league_page(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/join_team")
    Observable<JoinTeamBean> joinTeam(@FieldMap Map<String, String> params);



    @FormUrlEncoded
    @POST("league/details")
    Observable<LeagueDetailsBean> leagueDetails(@FieldMap Map<String, String> params);

    /**
     * Posts to league/details_setting and only expects a BaseBean. leagueDetail_setting_page
     * further down reads league/detail_setting_page into its own bean, so the two are separate
     * routes.
     */
    @FormUrlEncoded
    @POST("league/details_setting")
    Observable<BaseBean> leagueDetails_setting (@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("league/league_team")
    Observable<League_teamBean> leagueLeague_team (@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("league/team_details")
    Observable<LeagueTeamDetailsBean> leagueTeamDetails (@FieldMap HashMap<String, String> params);



    /**
     * The bean here is MatchListBean, which is the type named in the method, even though the path
     * is under league.
     */
    @FormUrlEncoded
    @POST("league/match_list")
    Observable<MatchListBean> leagueMatch_list (@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("league/league_member")
    Observable<LeagueMemberBean> leagueMember (@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("league/delete_team")
    Observable<BaseBean> leagueDelete_team (@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("league/group_page")
    Observable<LeagueGroup_pageBean> leagueGroup_page (@FieldMap Map<String, String> params);


    /**
     * Counterpart of mvList near the end of the interface. Both decode into MvListBean, but this
     * one posts to league/mv_list and mvList posts to competition/mv_list. The chosen method fixes
     * which server module answers.
     */
    @FormUrlEncoded
    @POST("league/mv_list")
    Observable<MvListBean> mvList2 (@FieldMap HashMap<String, String> params);

    /**
     * Posts to other/wonderful_video. The method name drops the second word of the path, so a
     * search by path text finds it but a search by name may not.
     */
    @FormUrlEncoded
    @POST("other/wonderful_video")
    Observable<WonderfulVideoBean> wonderful (@FieldMap Map<String, String> params);

    /**
     * Posts to a parent_ext path, like shouye, and takes a general Map rather than a HashMap.
     */
    @FormUrlEncoded
    @POST("parent_ext/cookbook")
    Observable<CookbookBean> cookbook (@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("other/break_rules")
    Observable<BreakRulesBean> breakRules (@FieldMap Map<String, String> params);

    /**
     * Posts to a path under other and expects only BaseBean. Which record is removed is decided
     * entirely by the map's keys.
     */
    @FormUrlEncoded
    @POST("other/delete_record")
    Observable<BaseBean> delete_record (@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("league/set_group_team")
    Observable<BaseBean> leagueSet_group_team (@FieldMap Map<String, String> params);

    /**
     * setReward posts to league/set_reward, while leagueAdd_reward posts to league/add_reward.
     * Both return BaseBean, so the path is the only difference the client sees.
     */
    @FormUrlEncoded
    @POST("league/set_reward")
    Observable<BaseBean> setReward (@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("user/index")
    Observable<UserIndexBean> userIndex(@FieldMap HashMap<String,String> params);

    /**
     * Retrofit sends the map's entries as the whole request, so any paging or filtering keys must
     * already be in the map.
     */
    @FormUrlEncoded
    @POST("finance/finance_type")
    Observable<FinanceTypeBean> financeType(@FieldMap Map<String,String> params);

    @Multipart
    @POST("common/upload")
    Observable<UploadInfo> upload(@Part List<MultipartBody.Part> params);

    @FormUrlEncoded
    @POST("role/timeList")
    Observable<TimeListBean> timeList(@FieldMap HashMap<String,String> params);

    /**
     * Keyword search under index, decoded into KeywordsSearchBean. leagueSearch below posts to a
     * separate index path with its own bean.
     */
    @FormUrlEncoded
    @POST("index/keywords_search")
    Observable<KeywordsSearchBean> keywordsSearch(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("user/check_phone")
    Observable<BaseBean> check_phone(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/change_phone")
    Observable<BaseBean> change_phone(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/change_pwd")
    Observable<BaseBean> change_pwd(@FieldMap Map<String,String> params);

    /**
     * Takes a HashMap, like league_list and new_league_list on the next lines, so all three index
     * listing calls share the same map type.
     */
    @FormUrlEncoded
    @POST("index/league_search")
    Observable<LeagueSearchBean> leagueSearch(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("index/league_list")
    Observable<HomeLeagueList> league_list(@FieldMap HashMap<String,String> params);

    /**
     * Uses the workers_mange spelling, which must match the server route character for character.
     */
    @FormUrlEncoded
    @POST("league/workers_mange")
    Observable<WorkersMangeBean> leagueWorkers_mange(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/manger_list")
    Observable<LeagueMangerListBean> leagueManger_list(@FieldMap Map<String,String> params);

    /**
     * Posts to a team path, yet leagues are what it searches. It returns TeamSearchLeagueBean and
     * takes any Map.
     */
    @FormUrlEncoded
    @POST("team/search_league")
    Observable<TeamSearchLeagueBean> teamSearchleague(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/sponsor")
    Observable<LeagueSponsorsBean> leagueSponsor(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/add_team_page")
    Observable<AddTeamPageBean> add_team_page(@FieldMap Map<String,String> params);

    /**
     * Lists competitions through the index module, whereas competitionPage and competitionHistory
     * post to competition paths.
     */
    @FormUrlEncoded
    @POST("index/myCompetition")
    Observable<MyCompetitionBean> myCompetition(@FieldMap HashMap<String,String> params);

    /**
     * NewLeagueListBean is imported from net.dravelor.lixing.bean, not match.bean.
     */
    @FormUrlEncoded
    @POST("index/new_league_list")
    Observable<NewLeagueListBean> new_league_list(@FieldMap HashMap<String,String> params);

    @POST("other/area")
    Observable<CityBean> otherArea();

    @FormUrlEncoded
    @POST("other/search_city")
    Observable<SearchCityBean> otherSearch_city(@FieldMap HashMap<String,String> params);

    /**
     * Both this method and leagueHaveIntegral post the same kind of map to league/integral. The
     * caller must know beforehand which reply shape its parameters produce, because a mismatched
     * bean is only detected while parsing, if at all.
     */
    @FormUrlEncoded
    @POST("league/integral")
    Observable<LeagueIntegralNoBean> leagueNoIntegral(@FieldMap HashMap<String,String> params);
    @FormUrlEncoded
    @POST("league/integral")
    Observable<LeagueIntegralHaveBean> leagueHaveIntegral(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/follow_list")
    Observable<FollowLlistBean> follow_list(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/fans_list")
    Observable<FansLlistBean> fans_list(@FieldMap HashMap<String,String> params);

    /**
     * myData posts to user/my_data and competitionData posts to user/competition_data. Both take a
     * general Map.
     */
    @FormUrlEncoded
    @POST("user/my_data")
    Observable<MyDataBean> myData(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("user/competition_data")
    Observable<CompetitionDataBean> competitionData(@FieldMap Map<String,String> params);

    /**
     * Posts to match/a_workers_list. workersList sends to competition/a_workers_list, and both
     * decode into WorkersListBean, so the two lists can share display code.
     */
    @FormUrlEncoded
    @POST("match/a_workers_list")
    Observable<WorkersListBean> workersList2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/competition_page")
    Observable<CompetitionPageBean> competitionPage(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/show_page")
    Observable<ShowPageBean> showPage(@FieldMap HashMap<String,String> params);

    /**
     * Posts to league/match_start but decodes into CompetitionOptionsBean, the same type
     * competitionOptions reads from competition/competition_options.
     */
    @FormUrlEncoded
    @POST("league/match_start")
    Observable<CompetitionOptionsBean> match_start(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/competition_history")
    Observable<CompetitionHistoryBean> competitionHistory(@FieldMap HashMap<String,String> params);

    /**
     * Starts the group of league-path methods whose names end in 2. Each has a counterpart without
     * the 2 that posts to a competition path, for example addMember to competition/add_member.
     * Request building is the same; only the server route differs.
     */
    @FormUrlEncoded
    @POST("league/add_league_member")
    Observable<BaseBean> addMember2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/delete_member")
    Observable<BaseBean> deletMember2(@FieldMap HashMap<String,String> params);

    /**
     * Unlike most of its group, it takes a general Map. Its counterpart inviteWorker posts to
     * competition/invite_worker.
     */
    @FormUrlEncoded
    @POST("league/invite_match_workers")
    Observable<BaseBean> inviteWorker2(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/add_temp_member")
    Observable<BaseBean> add_temp_member2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/match_member")
    Observable<MatchMemberBean> matchMember(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/match_member_list")
    Observable<MatchMemberListBean> matchMemberList2(@FieldMap HashMap<String,String> params);

    /**
     * Posts to match/chance_statistic, while chanceStatistic posts to
     * competition/chance_statistic. Both expect only BaseBean, so success has to be read from its
     * fields.
     */
    @FormUrlEncoded
    @POST("match/chance_statistic")
    Observable<BaseBean> chanceStatistic2(@FieldMap Map<String,String> params);

    /**
     * Posts to league/start_live with a Map and reads BsStartLiveBean. startLive posts to
     * competition/start_live with a HashMap into the same bean.
     */
    @FormUrlEncoded
    @POST("league/start_live")
    Observable<BsStartLiveBean> startLive2(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/team_starter")
    Observable<BaseBean> teamStarter2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/sign_up")
    Observable<LeagueSignUpBean> sign_up(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/group_list")
    Observable<LeagueGroup_listBean> leagueGroup_list(@FieldMap HashMap<String,String> params);

    /**
     * Posts a match-member path under league and returns only BaseBean, so the reply carries no
     * member list.
     */
    @FormUrlEncoded
    @POST("league/tj_match_member")
    Observable<BaseBean> leagueTjMatchMember(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/invite_add_league")
    Observable<BaseBean> leagueInvite_add_league(@FieldMap Map<String,String> params);

    /**
     * Sends its fields as multipart parts instead of a form, so text fields must also be wrapped
     * as MultipartBody.Part values alongside any files.
     */
    @Multipart
    @POST("league/edit_details")
    Observable<BaseBean> leagueEdit_details(@Part List<MultipartBody.Part> params);

    @FormUrlEncoded
    @POST("league/detail_setting_page")
    Observable<LeagueDetail_setting_pageBean> leagueDetail_setting_page(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/reward")
    Observable<LeagueRewardBean> leagueReward(@FieldMap HashMap<String,String> params);

    /**
     * Returns Reward_pageBean from league/reward_page, while leagueReward reads league/reward into
     * LeagueRewardBean. These are two separate routes and two bean types.
     */
    @FormUrlEncoded
    @POST("league/reward_page")
    Observable<Reward_pageBean> leagueReward_page(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/add_reward")
    Observable<BaseBean> leagueAdd_reward(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/add_league_manager")
    Observable<BaseBean> leagueAdd_league_manager(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("team/competition_list")
    Observable<TeamCompetition_listBean> teamCompetition_list(@FieldMap HashMap<String,String> params);

    /**
     * Reads areas with a Map, while leagueAdd_area writes one with a HashMap. The two methods
     * share a module but not a parameter type.
     */
    @FormUrlEncoded
    @POST("league/area_list")
    Observable<LeagueArea_listBean> leagueArea_list(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/add_area")
    Observable<BaseBean> leagueAdd_area(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/add_group")
    Observable<BaseBean> leagueAdd_group(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/setting")
    Observable<BaseBean> setting(@FieldMap Map<String,String> params);

    /**
     * Returns QrCodeBean. Its team-side counterpart, teamGet_team_qcode, posts to
     * team/get_team_qcode with a HashMap and reads GetTeamQcodeBean.
     */
    @FormUrlEncoded
    @POST("league/qr_code")
    Observable<QrCodeBean> leagueQr_code(@FieldMap Map<String,String> params);

    /**
     * Creates a competition from plain form fields. Creating a league (createRace) or a team
     * (createTeam) uses multipart parts instead.
     */
    @FormUrlEncoded
    @POST("competition/create_competition")
    Observable<BaseBean> createCompetition(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("course/add")
    Observable<BaseBean> courseAdd(@FieldMap HashMap<String,String> params);

    /**
     * Posts to league/create_league despite the method name, and it is multipart, so the caller
     * builds every field as a part.
     */
    @Multipart
    @POST("league/create_league")
    Observable<BaseBean> createRace(@Part List<MultipartBody.Part> params);

    @FormUrlEncoded
    @POST("league/index")
    Observable<LeagueMatechBean> leagueIndex(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("match/match_history")
    Observable<MatchHistoryBean> matchHistory(@FieldMap HashMap<String,String> params);

    /**
     * Posts to match/show_page and reads MatchShowPageBean. showPage posts to
     * competition/show_page and reads ShowPageBean, so the two cannot be swapped.
     */
    @FormUrlEncoded
    @POST("match/show_page")
    Observable<MatchShowPageBean> showPage2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/chance_statistic")
    Observable<BaseBean> chanceStatistic(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/select_member")
    Observable<SelectMemberBean> selectMember(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/delete_manager")
    Observable<BaseBean> leagueDelete_manager(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("team/details")
    Observable<TeamDetailsBean> getTeamDetails(@FieldMap HashMap<String,String> params);

    /**
     * Despite the get prefix, it posts a multipart body to team/change_details and changes data
     * instead of fetching it.
     */
    @Multipart
    @POST("team/change_details")
    Observable<BaseBean> getTeamChangeDetails(@Part List<MultipartBody.Part> params);

    @FormUrlEncoded
    @POST("team/team_setting")
    Observable<TeamSetBean> getTeamSetting(@FieldMap HashMap<String,String> params);

    /**
     * Team-side member change, returning BaseBean; teamSetGly and teamDeleteManager below have the
     * same shape.
     */
    @FormUrlEncoded
    @POST("team/set_team_member")
    Observable<BaseBean> setTeam_member(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/reward")
    Observable<TeamRewardBean> teamReward(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/intro")
    Observable<TeamIntroBean> teamIntro(@FieldMap HashMap<String,String> params);

    /**
     * teamMember posts to team/member and teamTeam_member posts to team/team_member. Each has its
     * own bean, so a mix-up surfaces as a parsing error or empty fields.
     */
    @FormUrlEncoded
    @POST("team/member")
    Observable<TeamMemberBean> teamMember(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/team_member")
    Observable<TeamTeamMemberBean> teamTeam_member(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/delet_member")
    Observable<BaseBean> teamDelet_member(@FieldMap HashMap<String,String> params);

    /**
     * The team check returns IsJoinTeamBean, whereas is_join_league and is_join_competition return
     * plain BaseBean. Code handling all three cannot share one result type.
     */
    @FormUrlEncoded
    @POST("team/is_join_team")
    Observable<IsJoinTeamBean> is_join_team(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/get_team_qcode")
    Observable<GetTeamQcodeBean> teamGet_team_qcode(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/invite_member")
    Observable<BaseBean> teamInvite_member(@FieldMap Map<String,String> params);

    /**
     * Reads a competition's info through the team module, unlike intro and intro2, which read
     * competition/intro and match/intro.
     */
    @FormUrlEncoded
    @POST("team/competition_info")
    Observable<CompetitionInfoBean> competition_info(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/team_list")
    Observable<TeamTeam_listBean> teamTeam_list(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/add_team")
    Observable<BaseBean> add_team(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("team/sh_join")
    Observable<BaseBean> sh_join(@FieldMap HashMap<String,String> params);

    /**
     * Multipart like createRace and upload: an empty part list cannot be built, so at least one
     * part must be supplied.
     */
    @Multipart
    @POST("team/create_team")
    Observable<BaseBean> createTeam(@Part List<MultipartBody.Part> params);

    @FormUrlEncoded
    @POST("league/match_info")
    Observable<MatchInfoBean> match_info(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/member_search")
    Observable<MemberSearchBean> memberSearch(@FieldMap Map<String,String> params);

    /**
     * qr_add_team and add_team are separate team routes, each taking a general Map and returning
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("team/qr_add_team")
    Observable<BaseBean> qr_add_team(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("team/dissolution")
    Observable<BaseBean> teamDissolution(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/set_gly")
    Observable<BaseBean> teamSetGly(@FieldMap HashMap<String,String> params);

    /**
     * Shares LeagueGoodsListBean with teamGoods_list, which posts to goods/goods_list. The same
     * list display can be fed from either route.
     */
    @FormUrlEncoded
    @POST("league/goods_list")
    Observable<LeagueGoodsListBean> leagueGoods_list(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/enroll")
    Observable<BaseBean> leagueEnroll(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/enroll_page")
    Observable<LeagueEnroll_pageBean> leagueEnroll_page(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/follow")
    Observable<BaseBean> leagueFollow(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/follow")
    Observable<BaseBean> userFollow(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/team_manage")
    Observable<LeagueTeamManageBean> leagueTeam_manage(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/order")
    Observable<LeagueOrderBean> leagueOrder(@FieldMap Map<String,String> params);

    /**
     * league/pay is declared twice, here reading LeagueAlipayBean and next reading
     * LeagueWechatPayBean. The map sent decides which payment reply the server gives, and the
     * caller must call the matching method.
     */
    @FormUrlEncoded
    @POST("league/pay")
    Observable<LeagueAlipayBean> leagueAlipay(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/pay")
    Observable<LeagueWechatPayBean> leagueWechatPay(@FieldMap Map<String,String> params);

    /**
     * Same path as getOrderPay, decoded as the Alipay reply shape. Together with teamWechatPay, it
     * mirrors the league/pay pair above for goods orders.
     */
    @FormUrlEncoded
    @POST("goods/order_pay")
    Observable<LeagueAlipayBean> teamAlipay(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("goods/order_pay")
    Observable<LeagueWechatPayBean> teamWechatPay(@FieldMap Map<String,String> params);

    /**
     * The pay/alipay and pay/wxpay calls return beans from the ui.bean package, unlike the league
     * and team payment methods, and they take HashMaps.
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<JzxfAlipayBean> jzxfAlipay(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("pay/wxpay")
    Observable<JzxfWxpayBean> jzxfWxpay(@FieldMap HashMap<String,String> params);

    /**
     * Posts to competition/delet_member, spelled exactly as the route expects. deletMember2 uses
     * league/delete_member, a different spelling on a different module.
     */
    @FormUrlEncoded
    @POST("competition/delet_member")
    Observable<BaseBean> deletMember(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/worker_details")
    Observable<LeagueWorkerDetailsBean> leagueWorkerDetails(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/team_starter")
    Observable<BaseBean> teamStarter(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/is_join_league")
    Observable<BaseBean> is_join_league(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("league/is_add_manager")
    Observable<BaseBean> is_add_manager(@FieldMap Map<String,String> params);

    /**
     * Reads a page under league as ManagerShPageBean. Like the is_add_manager call before it, it
     * takes a general Map.
     */
    @FormUrlEncoded
    @POST("league/manager_sh_page")
    Observable<ManagerShPageBean> managerShPage(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("competition/team_color")
    Observable<BaseBean> team_color(@FieldMap HashMap<String,String> params);

    /**
     * mv_cut posts to competition/mv_cut and mv_cut2 posts to match/mv_cut with the same HashMap
     * type. Choosing between them only selects the server module.
     */
    @FormUrlEncoded
    @POST("competition/mv_cut")
    Observable<BaseBean> mv_cut(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("match/mv_cut")
    Observable<BaseBean> mv_cut2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/end_match")
    Observable<BaseBean> endMatch(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("league/match_color")
    Observable<BaseBean> match_color(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/add_member")
    Observable<BaseBean> addMember(@FieldMap HashMap<String,String> params);

    /**
     * Posts to league/is_arrive; isArrive posts to competition/is_arrive. The suffix marks the
     * league route, as elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("league/is_arrive")
    Observable<BaseBean> isArrive2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/edit_member_number")
    Observable<BaseBean> edit_member_number(@FieldMap HashMap<String,String> params);

    /**
     * Counterpart of edit_member_number, which posts to competition/edit_member_number; this one
     * posts to league/edit_member_number.
     */
    @FormUrlEncoded
    @POST("league/edit_member_number")
    Observable<BaseBean> edit_member_number2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/invite_worker")
    Observable<BaseBean> inviteWorker(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("competition/add_temp_member")
    Observable<BaseBean> add_temp_member(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("team/delete_manager")
    Observable<BaseBean> teamDeleteManager(@FieldMap HashMap<String,String> params);

    /**
     * Shares MatchMemberListBean with matchMemberList2, which posts to league/match_member_list.
     */
    @FormUrlEncoded
    @POST("competition/match_member_list")
    Observable<MatchMemberListBean> matchMemberList(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/mv_list")
    Observable<MvListBean> mvList(@FieldMap HashMap<String,String> params);

    /**
     * Unlike the neighbouring league calls, it sends only the userId field, so no league or match
     * identifier is passed.
     */
    @FormUrlEncoded
    @POST("league/click_up")
    Observable<ClickUpBean> click_up(@Field("userId") String userId);

    // 教练端
    @FormUrlEncoded
    @POST("student/detail")
    Observable<StudentDetailBean> studentDetail(@FieldMap Map<String,String> params);

    /**
     * Posts to goods/goods_list yet decodes into the league goods bean, the same one
     * leagueGoods_list uses.
     */
    @FormUrlEncoded
    @POST("goods/goods_list")
    Observable<LeagueGoodsListBean> teamGoods_list(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("teacher/extra_studentSearch")
    Observable<StudentSearchBean> extra_studentSearch(@FieldMap HashMap<String,String> params);

    /**
     * The Msg path segment keeps its capital letter. Servers may match paths case-sensitively, so
     * it must not be normalised.
     */
    @FormUrlEncoded
    @POST("Msg/message_list")
    Observable<MessageBean> message_list(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("Msg/delete_message")
    Observable<BaseBean> deleteMessage(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("finance/addFinance")
    Observable<BaseBean> addFinance(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("organization/schoolSearch")
    Observable<SchoolSearchBean> schoolSearch(@FieldMap Map<String,String> params);

    /**
     * Posts to organization/changeClassList and reads ShiftWorkBean. changeClass writes the change
     * to organization/changeClass and returns BaseBean.
     */
    @FormUrlEncoded
    @POST("organization/changeClassList")
    Observable<ShiftWorkBean> changeClassList(@FieldMap Map<String,String> params);


    @FormUrlEncoded
    @POST("finance/get_list")
    Observable<MyBillListBean> getMyBillList(@FieldMap HashMap<String,String> params);

    /**
     * finance/get_list and finance/realList both take HashMaps but return different beans, so the
     * two lists are parsed separately.
     */
    @FormUrlEncoded
    @POST("finance/realList")
    Observable<RealListBean> realList(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("index/getAddress")
    Observable<GetAddressBean> getAddress(@FieldMap HashMap<String,String> params);


    @FormUrlEncoded
    @POST("competition/is_arrive")
    Observable<BaseBean> isArrive(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/a_workers_list")
    Observable<WorkersListBean> workersList(@FieldMap HashMap<String,String> params);

    /**
     * Ends a competition and returns only BaseBean. competitionEnd and competitionEnd2 read
     * CompetitionEndBean from separate end routes.
     */
    @FormUrlEncoded
    @POST("competition/end_competition")
    Observable<BaseBean> endCompetition(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/update_competition")
    Observable<BaseBean> updateCompetition(@FieldMap Map<String,String> params);

    /**
     * updateCompetition posts to a competition path and updateMatch to a match path. Both accept
     * any Map and return BaseBean.
     */
    @FormUrlEncoded
    @POST("match/update_match")
    Observable<BaseBean> updateMatch(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("competition/competition_member_list")
    Observable<CompetitionMatchMemberListBean> competition_member_list(@FieldMap HashMap<String,String> params);

    /**
     * competition/team_list reads CompetitionTeam_listBean, while teamTeam_list reads
     * team/team_list into TeamTeam_listBean.
     */
    @FormUrlEncoded
    @POST("competition/team_list")
    Observable<CompetitionTeam_listBean> competitionTeam_list(@FieldMap HashMap<String,String> params);


    @FormUrlEncoded
    @POST("competition/follow")
    Observable<BaseBean> competitionFollow(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/is_join_competition")
    Observable<BaseBean> is_join_competition(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/intro")
    Observable<IntroBean> intro(@FieldMap HashMap<String,String> params);

    /**
     * Shares IntroBean with intro, so one display can render either reply.
     */
    @FormUrlEncoded
    @POST("match/intro")
    Observable<IntroBean> intro2(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/competition_start")
    Observable<BaseBean> competition_start(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("competition/start_live")
    Observable<BsStartLiveBean> startLive(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("competition/competition_end")
    Observable<CompetitionEndBean> competitionEnd(@FieldMap HashMap<String,String> params);

    /**
     * Posts to match/match_end with the same CompetitionEndBean that competitionEnd reads from
     * competition/competition_end.
     */
    @FormUrlEncoded
    @POST("match/match_end")
    Observable<CompetitionEndBean> competitionEnd2(@FieldMap HashMap<String,String> params);


    @FormUrlEncoded
    @POST("competition/competition_options")
    Observable<CompetitionOptionsBean> competitionOptions(@FieldMap HashMap<String,String> params);

    /**
     * Posts to user/judgment and decodes into ExecutiveBean.
     */
    @FormUrlEncoded
    @POST("user/judgment")
    Observable<ExecutiveBean> judgment(@FieldMap HashMap<String,String> params);

    /**
     * These user profile calls each post to their own user path. userHighest, userHonour and
     * userLeagueList accept any Map, while userCareer requires a HashMap.
     */
    @FormUrlEncoded
    @POST("user/highest")
    Observable<UserHighestBean> userHighest(@FieldMap Map<String,String> params);
    @FormUrlEncoded
    @POST("user/honour")
    Observable<UserHonourBean> userHonour(@FieldMap Map<String,String> params);
    @FormUrlEncoded
    @POST("user/career")
    Observable<UserCareerBean> userCareer(@FieldMap HashMap<String,String> params);
    @FormUrlEncoded
    @POST("user/league_list")
    Observable<UserLeagueListBean> userLeagueList(@FieldMap Map<String,String> params);

    /**
     * coaching sends a HashMap to user/coaching and reads CoachingBean.
     */
    @FormUrlEncoded
    @POST("user/coaching")
    Observable<CoachingBean> coaching(@FieldMap HashMap<String,String> params);
}
