package net.dravelor.lixing.ui.train

import net.dravelor.lixing.ui.activity.WebActivity

/**
 * The institution sign-up page: a WebActivity opened with the signed "url" and its "title".
 */
class OrgSignActivity : WebActivity()
