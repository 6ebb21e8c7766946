/*
 * Holds a list of IseeDynamicMultipleQuestionItem entries, and its open members can be overridden.
 */
package pl.selvario.enspectme.domain.methods.request

open class SaveDMQTestDataModel(
    open var items: List<IseeDynamicMultipleQuestionItem>
)
