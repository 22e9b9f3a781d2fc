/*
 * Holds the dashboard summary and one month's attendance list, each as a StateFlow of Resource
 * that starts as Loading. On creation it picks the current month and year, then starts both loads.
 * changeMonth steps the selection with year wrap and hands off to loadAttendance, which replaces
 * any running attendance load. refresh raises isRefreshing and reloads both, and the dashboard
 * collector lowers it again.
 */
package com.example.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.AbsensiItem
import com.example.data.model.DashboardData
import com.example.data.repository.DashboardRepository
import com.example.util.Resource
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val repo: DashboardRepository = DashboardRepository()
) : ViewModel() {

    private val _dashboardState = MutableStateFlow<Resource<DashboardData>>(Resource.Loading())
    val dashboardState: StateFlow<Resource<DashboardData>> = _dashboardState.asStateFlow()

    private val _attendanceState = MutableStateFlow<Resource<List<AbsensiItem>>>(Resource.Loading())
    val attendanceState: StateFlow<Resource<List<AbsensiItem>>> = _attendanceState.asStateFlow()

    /**
     * The starting values of month and year are replaced in init before any load starts.
     */
    private val _selectedMonth = MutableStateFlow(8)
    val selectedMonth: StateFlow<Int> = _selectedMonth.asStateFlow()

    private val _selectedYear = MutableStateFlow(2026)
    val selectedYear: StateFlow<Int> = _selectedYear.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Only the most recent attendance load is kept here, so the next call can cancel it.
     */
    private var attendanceJob: Job? = null

    init {
        // Initialize dates with current system month/year
        val calendar = Calendar.getInstance()
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH is 0-based
        val currentYear = calendar.get(Calendar.YEAR)
        
        // Calendar.MONTH plus one gives 1..12, so the fallback applies only if the calendar yields
        // something outside that range.
        _selectedMonth.value = if (currentMonth in 1..12) currentMonth else 8
        _selectedYear.value = if (currentYear >= 2025) currentYear else 2026

        loadDashboard()
        loadAttendance(_selectedMonth.value, _selectedYear.value)
    }

    fun loadDashboard() {
        viewModelScope.launch {
            // Each call starts a new collection of the repository flow. isRefreshing is cleared on
            // every emission, whatever its Resource state, so the flag drops as soon as the first
            // value arrives.
            repo.getDashboard().collect {
                _dashboardState.value = it
                _isRefreshing.value = false
            }
        }
    }

    /**
     * The defaults reread the current selection, so a plain call reloads the period already shown.
     */
    fun loadAttendance(month: Int = _selectedMonth.value, year: Int = _selectedYear.value) {
        // The selection is stored before loading, so the shown period updates while data is still
        // loading. A load still running for an earlier choice is cancelled, so its late answer
        // can't replace this one.
        _selectedMonth.value = month
        _selectedYear.value = year
        attendanceJob?.cancel()
        attendanceJob = viewModelScope.launch {
            repo.getAttendance(month, year).collect {
                _attendanceState.value = it
            }
        }
    }

    fun changeMonth(offset: Int) {
        var m = _selectedMonth.value + offset
        var y = _selectedYear.value
        // Example: month 1 with offset -1 gives 0, which becomes 12 of the previous year. Month 12
        // with offset +1 gives 13, which becomes 1 of the next year.
        if (m < 1) {
            m = 12
            y--
        } else if (m > 12) {
            m = 1
            y++
        }
        loadAttendance(m, y)
    }

    fun refresh() {
        // The flag is set before loading, and only loadDashboard's collector clears it. The
        // attendance load has no effect on it.
        _isRefreshing.value = true
        loadDashboard()
        loadAttendance(_selectedMonth.value, _selectedYear.value)
    }
}
