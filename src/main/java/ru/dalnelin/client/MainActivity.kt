package ru.dalnelin.client

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ru.dalnelin.client.data.DalnelinApi
import ru.dalnelin.client.data.SessionStore
import ru.dalnelin.client.ui.DalnelinScreen
import ru.dalnelin.client.ui.DalnelinViewModel

class MainActivity : ComponentActivity() {
    private val viewModel: DalnelinViewModel by viewModels {
        viewModelFactory {
            initializer {
                val session = SessionStore(applicationContext)
                DalnelinViewModel(DalnelinApi(applicationContext, session), session)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { DalnelinScreen(viewModel) } }
    }
}
