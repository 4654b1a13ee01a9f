package com.fenrero.fenrero.service
