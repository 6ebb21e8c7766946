/*
 * Base for view models that owns their Rx subscriptions and turns failures into error events
 * published through LiveData. Subclasses add subscriptions to disposables, which are disposed when
 * the view model is cleared. They report failures either directly or by passing a throwable to
 * handleErrorFromThrowable, which builds a ModelErrorEnspect for the errorDataEnspect stream.
 */
package pl.selvario.enspectme.app.ui.view.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import pl.selvario.enspectme.app.util.Event
import pl.selvario.enspectme.model.ui.model.ModelError
import pl.selvario.enspectme.model.ui.model.ModelErrorEnspect
import pl.selvario.enspectme.model.ui.model.enums.ResponseCodeEnspect
import retrofit2.HttpException

abstract class BaseViewModel : ViewModel() {

    protected val disposables = CompositeDisposable()
    private val errorData = MutableLiveData<Event<ModelError>>()
    private val errorDataEnspect = MutableLiveData<Event<ModelErrorEnspect>>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    protected fun handleError(error: ModelError) = errorData.postValue(Event(error))

    protected fun handleErrorEnspect(error: ModelErrorEnspect) = errorDataEnspect.postValue(Event(error))

    /**
     * HTTP errors take their status code and message from the JSON error body. If reading or
     * parsing that body throws, the HTTP code and message of the exception are used instead.
     */
    protected fun handleErrorFromThrowable(throwable: Throwable) {
        if (throwable is HttpException) {
            try {
                val responseBody = throwable?.response()?.errorBody()?.string()
                val jsonObject = JSONObject(responseBody)
                val responseCode = Integer.parseInt(jsonObject.getString("Status"))
                val responseMessage = jsonObject.getString("StatusMessage")

                handleErrorEnspect(ModelErrorEnspect(responseCode, responseMessage))
            } catch (e: Exception) {
                handleErrorEnspect(ModelErrorEnspect(throwable.code(), throwable.message()))
            }
        } else {
            // Any throwable that is not an HttpException is reported as a connection problem.
            handleErrorEnspect(ModelErrorEnspect(ResponseCodeEnspect.CONNECTION_PROBLEM))
        }
    }

    fun errorData(): MutableLiveData<Event<ModelError>> = errorData

    fun errorDataEnspect(): MutableLiveData<Event<ModelErrorEnspect>> = errorDataEnspect
}
