/*
 * Drives AuthRepositoryImpl through sign-up, logout and sign-in, and checks two-way sync between
 * Room and Firestore for a signed-in user. Writes made through the repositories are pushed to
 * documents under users/<uid>. Remote changes flow back into Room only after
 * StartRealtimeSyncUseCase runs, and stop once StopRealtimeSyncUseCase runs. Sync is asynchronous,
 * so assertions poll with eventually instead of reading once.
 */
package com.example.hisabledger.data.remote

import com.example.hisabledger.TestGraph
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through AuthRepositoryImpl and the realtime sync of the repositories, on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthAndSyncTest {
    private val graph = TestGraph()
    /**
     * Uses the graph's auth, so the user signed in here is the one whose data the graph's
     * repositories sync.
     */
    private val auth = graph.authRepository

    @After fun tearDown() = graph.close()

    /**
     * Re-runs the check every 20 ms until it is true; withTimeout fails the test with a
     * TimeoutCancellationException after 5 seconds.
     */
    private suspend fun eventually(check: suspend () -> Boolean) = withTimeout(5_000) {
        while (!check()) delay(20)
    }

    @Test fun signUpSignOutAndSignInWithTheWrongThenTheRightPassword() = runBlocking {
        // Signing up also signs the user in, so currentUser is set at once.
        val user = auth.signUp("sara@mail.example", "secret1").getOrThrow()
        assertEquals(user.uid, auth.currentUser?.uid)
        auth.logout()
        assertNull(auth.currentUser)

        // A wrong password returns a failed Result rather than throwing, and leaves nobody signed
        // in.
        assertTrue(auth.login("sara@mail.example", "wrong-pass").isFailure)
        assertNull(auth.currentUser)
        // Spaces around the email are trimmed before signing in.
        assertEquals(user.uid, auth.login(" sara@mail.example ", "secret1").getOrThrow().uid)
        // Google sign-in is a service that the stand-in refuses, so the caller's failure path runs.
        assertTrue(auth.signInWithGoogle("token").isFailure)
    }

    @Test fun localChangesGoUpAndRemoteChangesComeDownIntoRoom() = runBlocking {
        val uid = auth.signUp("omar@mail.example", "secret1").getOrThrow().uid
        // Uploads happen only with cloud sync turned on, so it is enabled before any local write.
        graph.settings.setCloudSyncEnabled(true)
        val remote = graph.firestore.collection("users").document(uid)

        val ali = Contact(name = "Ali", phone = "777")
        graph.contactRepository.insertContact(ali)
        val lend = Transaction(contactId = ali.id, amount = 50.0, currency = "YER")
        graph.transactionRepository.insertTransaction(lend)
        eventually { remote.collection("contacts").document(ali.id).get().await().exists() }
        // Transactions are stored in the transactions_v2 collection, keyed by transaction id, with
        // the contactId field linking each one to its contact.
        eventually { remote.collection("transactions_v2").document(lend.id).get().await().getString("contactId") == ali.id }
        val riceId = graph.productRepository.addProduct(Product(name = "Rice", sellingPrice = 10.0))
        // Product documents are keyed by the generated numeric id as a string.
        val rice = remote.collection("products").document(riceId.toString())
        eventually { rice.get().await().exists() }

        with(graph) {
            // Starting sync attaches listeners for every repository passed in, and the settings
            // are passed too.
            StartRealtimeSyncUseCase(contactRepository, transactionRepository, sectionRepository, recurringRepository,
                productRepository, projectRepository, settings)()
        }
        remote.collection("contacts").document("remote-1").set(Contact(id = "remote-1", name = "Huda", phone = "1")).await()
        eventually { graph.contactRepository.getContactById("remote-1")?.name == "Huda" }
        // A product edited in the cloud is changed in its local row.
        rice.update("name", "Basmati").await()
        eventually { graph.productRepository.getProductById(riceId)?.name == "Basmati" }

        // Stopping detaches the listeners: the remote contact written afterwards is still absent
        // from Room after a 200 ms wait.
        with(graph) {
            StopRealtimeSyncUseCase(contactRepository, transactionRepository, sectionRepository, recurringRepository,
                productRepository, projectRepository)()
        }
        remote.collection("contacts").document("remote-2").set(Contact(id = "remote-2", name = "Late", phone = "2")).await()
        delay(200)
        assertNull(graph.contactRepository.getContactById("remote-2"))
    }
}
