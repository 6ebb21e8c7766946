/*
 * Holds a sub-question text and a nullable answer as two mutable fields, with no other behavior.
 */
package pl.selvario.enspectme.domain.methods.request

class IseeDynamicMultipleQuestionItem (
    var SubQuestionText: String,
    var Answer: String?,
) {

}
