/*
 * Supplies the owner's GradeSetModel through Koin's getViewModel, forwarding the qualifier and
 * parameters; as a Function0 it can be passed wherever a model factory is expected.
 */
package net.dravelor.lixing.ui.train.org

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import net.dravelor.lixing.model.GradeSetModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class OrgAddCourseFragmentGradeSetViewModel(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters:(() -> DefinitionParameters)?):Function0<ViewModel>{
    override fun invoke(): ViewModel = owner.getViewModel(clazz=GradeSetModel::class,qualifier =  qualifier,parameters =  parameters)
}
