/*
 * Shows the signed-in parent's profile from ProfileViewModel with pull-to-refresh. Depending on
 * state, it shows a spinner, an error panel with retry, or a list of two data cards plus
 * change-password and logout buttons. Many fields have several possible sources in the data, so
 * firstOf picks the first usable one for each row, and family data comes from whichever of three
 * objects is present. Navigation leaves through the two callbacks, and logout hands its callback
 * to the view model.
 */
package com.example.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.model.ProfileData
import com.example.ui.components.EmptyState
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.Rose
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.util.Resource

/**
 * Returns the first argument that is neither null nor blank, or "-" if there is none. Example:
 * firstOf(null, "  ", "0812") gives "0812", and firstOf(null, " ") gives "-".
 */
private fun firstOf(vararg values: String?): String = values.firstOrNull { !it.isNullOrBlank() } ?: "-"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onNavigateToChangePassword: () -> Unit,
    onLogoutSuccess: () -> Unit,
    viewModel: ProfileViewModel = viewModel()
) {
    val profileState by viewModel.profileState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { viewModel.refresh() },
        modifier = Modifier.fillMaxSize().background(BackgroundLight)
    ) {
        // An Error without a message shows a fixed connection hint; retry goes through
        // ProfileScreenLoadProfile(viewModel).
        when (val state = profileState) {
            is Resource.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Primary)
            }
            is Resource.Error -> EmptyState(
                title = "Gagal Memuat Profil",
                message = state.message ?: "Periksa koneksi internet Anda",
                buttonText = "Muat Ulang",
                onButtonClick = ProfileScreenLoadProfile(viewModel),
                modifier = Modifier.fillMaxSize()
            )
            is Resource.Success -> {
                // A Success with null data still renders, from a ProfileData built with no
                // arguments.
                val profile = state.data ?: ProfileData()
                // The first non-null of keluarga, anak and murid is used for every family row. If
                // all three are null, each of those rows shows "-".
                val family = profile.keluarga ?: profile.anak ?: profile.murid
                // The 96dp bottom padding leaves space under the logout button.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().testTag("profile_list"),
                    contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    item {
                        ProfileCard("Data Orang Tua") {
                            // Nama and Email each have a single source, so they show "-" only when
                            // that field is null or blank.
                            ProfileRow("Nama", firstOf(profile.nama))
                            ProfileRow("Email", firstOf(profile.email))
                            // Phone and address each try several fields in the order listed, and
                            // the first non-blank one wins. For example, if telepon is blank but
                            // noHp is set, noHp is shown.
                            ProfileRow("Telepon", firstOf(profile.telepon, profile.noHp, profile.nomorTelepon, profile.telp, profile.noTelp, profile.phone))
                            ProfileRow("Alamat", firstOf(profile.alamat, profile.alamatMurid, profile.alamatAnak, profile.alamatDomisili, profile.alamatRumah, profile.alamatTinggal, profile.domisili, profile.address))
                        }
                    }
                    item {
                        ProfileCard("Data Keluarga") {
                            // Each row falls back in the same way. For example, Kelas shows
                            // namaKelas, or namaJenisKelas when namaKelas is null or blank.
                            ProfileRow("Nama Anak", firstOf(family?.namaMurid, family?.namaAnak))
                            ProfileRow("Kelas", firstOf(family?.namaKelas, family?.namaJenisKelas))
                            ProfileRow("Ibu", firstOf(family?.namaIbu))
                            ProfileRow("Nomor Ibu", firstOf(family?.nomorIbu, family?.telpIbu, family?.noHpIbu))
                            ProfileRow("Ayah", firstOf(family?.namaAyah))
                            ProfileRow("Nomor Ayah", firstOf(family?.nomorAyah, family?.telpAyah, family?.noHpAyah))
                            ProfileRow("Pengasuh", firstOf(family?.namaPengasuh))
                            ProfileRow("Nomor Pengasuh", firstOf(family?.nomorPengasuh, family?.telpPengasuh, family?.noHpPengasuh))
                        }
                    }
                    item {
                        OutlinedButton(
                            onClick = onNavigateToChangePassword,
                            modifier = Modifier.fillMaxWidth().height(48.dp).testTag("change_password_button")
                        ) { Text("Ubah Password", color = Primary, fontWeight = FontWeight.Bold) }
                    }
                    item {
                        // onLogoutSuccess is passed to viewModel.logout rather than called here,
                        // so leaving the screen is up to the view model.
                        Button(
                            onClick = { viewModel.logout(onLogoutSuccess) },
                            colors = ButtonDefaults.buttonColors(containerColor = Rose, contentColor = Color.White),
                            modifier = Modifier.fillMaxWidth().height(48.dp).testTag("logout_button")
                        ) { Text("Keluar", fontWeight = FontWeight.Bold) }
                    }
                }
            }
        }
    }
}

/**
 * Titled card frame for a group of rows, with the same shape and padding as the invoice cards.
 */
@Composable
private fun ProfileCard(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground)
    ) {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextPrimary)
            content()
        }
    }
}

/**
 * Label and value split the row 40% to 60% by weight, so long values wrap within their share.
 */
@Composable
private fun ProfileRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, color = TextSecondary, fontSize = 13.sp, modifier = Modifier.weight(0.4f))
        Text(value, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(0.6f))
    }
}
