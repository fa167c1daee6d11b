package com.example.hisabledger.ui.home
